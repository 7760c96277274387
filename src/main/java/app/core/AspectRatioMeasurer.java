/*
 * Computes a target width and height for a view from measure specs plus a stored ratio, mode and
 * rotation, which callers set before calling measure. Quarter-turn rotations swap the specs and
 * the sizes are then unpacked. The mode then picks one of: fixed 16:9 or 4:3 fitting, the specs
 * passed back as they are, the ratio terms used as sizes, or the stored ratio fitted around or
 * inside the available box.
 */
package app.core;

import android.view.View;

public class AspectRatioMeasurer {

    private int aspectWidth;
    private int aspectHeight;
    private int mode;
    private int rotation;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setAspectRatio(int widthRatio, int heightRatio) {
        this.aspectWidth = widthRatio;
        this.aspectHeight = heightRatio;
    }

    public int[] measure(int widthMeasureSpec, int heightMeasureSpec) {

        // Only 90 and 270 swap; the result then stays in the swapped orientation.
        if (this.rotation == 90 || this.rotation == 270) {
            int temp = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = temp;
        }

        final int originalWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        final int originalHeight = View.MeasureSpec.getSize(heightMeasureSpec);

        // If either term is 0, the plain sizes come back whatever the mode, and the later
        // divisions by the ratio terms can never divide by zero.
        if (aspectHeight == 0 || aspectWidth == 0) {
            return new int[] {originalWidth, originalHeight};
        }

        // mode 3 hands back the (possibly swapped) measure specs unchanged
        int newWidth = widthMeasureSpec;
        int newHeight = heightMeasureSpec;

        switch (mode) {
            case 1:
                // Divides before multiplying, so a width of 1920 gives 1080, but 1000 gives 62 * 9
                // = 558. A 1920x1200 box keeps 1920x1080; otherwise the height limits the width.
                newHeight = originalWidth / 16 * 9;
                if (originalHeight > newHeight) {
                    newWidth = originalWidth;
                } else {
                    newWidth = originalHeight / 9 * 16;
                    newHeight = originalHeight;
                }
                break;

            case 2:
                newHeight = originalWidth / 4 * 3;
                if (originalHeight > newHeight) {
                    newWidth = originalWidth;
                } else {
                    newWidth = originalHeight / 3 * 4;
                    newHeight = originalHeight;
                }
                break;

            case 3:
                break;

            case 4:
                newWidth = aspectWidth;
                newHeight = aspectHeight;
                break;

            case 5: {
                // Cross-multiplying compares the ratios without floats. This mode covers the box:
                // 16:9 in 1000x1000 gives 16000 > 9000, so the width is 16000 / 9 = 1777 and the
                // height stays 1000.
                int widthByHeight = aspectWidth * originalHeight;
                int heightByWidth = originalWidth * aspectHeight;
                if (widthByHeight > heightByWidth) {
                    newWidth = widthByHeight / aspectHeight;
                    newHeight = originalHeight;
                } else {
                    newHeight = heightByWidth / aspectWidth;
                    newWidth = originalWidth;
                }
                break;
            }

            default: {
                int widthByHeight = aspectWidth * originalHeight;
                int heightByWidth = originalWidth * aspectHeight;
                // This branch fits the ratio inside the box: the same case takes the last branch
                // and gives a height of 9000 / 16 = 562 with a width of 1000. Equal products keep
                // the box as it is.
                if (widthByHeight < heightByWidth) {
                    newWidth = widthByHeight / aspectHeight;
                    newHeight = originalHeight;
                } else if (widthByHeight <= heightByWidth) {
                    newWidth = originalWidth;
                    newHeight = originalHeight;
                } else {
                    newHeight = heightByWidth / aspectWidth;
                    newWidth = originalWidth;
                }
                break;
            }
        }

        return new int[] {newWidth, newHeight};
    }
}
