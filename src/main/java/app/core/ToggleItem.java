package app.core;

/**
 * 可勾选的项目
 */
public interface ToggleItem extends Item {
    boolean isEnabled();

    /**
     * 取得项目描述
     */
    String getDescription();

    /**
     * return 项目是否被启动
     */
    boolean isChecked();

    long getSize();

    /**
     * return 项目时间戳
     */
    long getTimestamp();

    /**
     * 设置开启或关闭
     */
    void setChecked(boolean checked);
}
