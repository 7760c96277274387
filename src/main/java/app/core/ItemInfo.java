/*
 * Plain holder for a label, count, weight and enabled flag. Both value constructors set enabled to
 * true. The two-argument one leaves weight at 0, and the no-argument one leaves every field at its
 * default.
 */
package app.core;

public class ItemInfo 
{
    //信息名
    public String label;
    //权重
    public float weight;
    //数量
    public int count;
    //是否启用达标
    public boolean enabled;


    /**
     * weight is accepted as an int and widened to the float field.
     */
    public ItemInfo(String label, int count, int weight) 
    {
        this.label = label;
        this.count = count;
        this.enabled = true;
        this.weight = weight;

    }

    public ItemInfo(String label, int count) 
    {
        this.label = label;
        this.count = count;
        this.enabled = true;


    }

    public ItemInfo() 
    {

    }


}
