/*
 * Holds shared constants: int levels, a boolean flag and a long series of strings, each produced
 * by StringDecoder.decode. The int and boolean fields are compile-time constants, so their values
 * are copied into calling classes when those are compiled. The strings are ordinary static fields
 * filled in declaration order during class initialization. A caller that reads only the int or
 * boolean constants does not trigger that initialization, but the first read of any text field
 * runs every decode call in the class.
 */
package app.core;

public class Constants2 {

    /**
     * Compile-time constant: changing any int here takes effect in other classes only after they
     * are recompiled.
     */
    public static final int levelOne = 1;

    /**
     * Same value as levelOne, so code comparing against either cannot tell them apart, and a
     * switch using both as case labels fails to compile as a duplicate label.
     */
    public static final int levelOneAlt = 1;

    public static final int levelTwo = 2;

    public static final int levelTwoAlt = 2;

    public static final int levelThree = 3;

    public static final int levelFour = 4;

    /**
     * Holds 1, the same value as levelOne and levelOneAlt, not 4, so it collides with them in
     * comparisons and switch labels.
     */
    public static final int levelFourAlt = 1;

    public static final int levelFive = 5;

    /**
     * Holds 2, equal to levelTwo and levelTwoAlt, not 5.
     */
    public static final int levelFiveAlt = 2;

    public static final int levelSix = 6;

    public static final int zeroValue = 0;

    public static final int oneValue = 1;

    /**
     * As a constant variable, an if on this flag is a constant condition, so changing it needs
     * callers to be recompiled.
     */
    public static final boolean enabledFlag = true;

    /**
     * A method call makes this a runtime value, not a compile-time constant, so readers fetch it
     * from this class. If decode throws here or in any later field, class initialization fails
     * with ExceptionInInitializerError, and later accesses to the class get NoClassDefFoundError.
     */
    public static final String textG = StringDecoder.decode("");

    public static final String textH = StringDecoder.decode("");

    public static final String textI = StringDecoder.decode("");

    public static final String textJ = StringDecoder.decode("");

    public static final String textK = StringDecoder.decode("");

    public static final String textL = StringDecoder.decode("");

    public static final String textM = StringDecoder.decode("");

    public static final String textN = StringDecoder.decode("");

    public static final String textO = StringDecoder.decode("");

    public static final String textP = StringDecoder.decode("");

    public static final String textQ = StringDecoder.decode("");

    public static final String textS = StringDecoder.decode("");

    public static final String textT = StringDecoder.decode("");

    public static final String textU = StringDecoder.decode("");

    public static final String textV = StringDecoder.decode("");

    public static final String textW = StringDecoder.decode("");

    public static final String textX = StringDecoder.decode("");

    public static final String textY = StringDecoder.decode("");

    public static final String textZ = StringDecoder.decode("");

    /**
     * Upper-case series, initialized right after the lower-case series in the same static
     * initialization pass.
     */
    public static final String textUpperA = StringDecoder.decode("");

    public static final String textUpperB = StringDecoder.decode("");

    public static final String textUpperC = StringDecoder.decode("");

    public static final String textUpperD = StringDecoder.decode("");

    public static final String textUpperE = StringDecoder.decode("");

    public static final String textUpperF = StringDecoder.decode("");

    public static final String textUpperG = StringDecoder.decode("");

    public static final String textUpperH = StringDecoder.decode("");

    public static final String textUpperI = StringDecoder.decode("");

    public static final String textUpperJ = StringDecoder.decode("");

    public static final String textUpperK = StringDecoder.decode("");

    public static final String textUpperL = StringDecoder.decode("");

    public static final String textUpperM = StringDecoder.decode("");

    public static final String textUpperN = StringDecoder.decode("");

    public static final String textUpperO = StringDecoder.decode("");

    public static final String textUpperP = StringDecoder.decode("");

    public static final String textUpperQ = StringDecoder.decode("");

    public static final String textUpperR = StringDecoder.decode("");

    public static final String textUpperS = StringDecoder.decode("");

    public static final String textUpperT = StringDecoder.decode("");

    public static final String textUpperU = StringDecoder.decode("");

    public static final String textUpperV = StringDecoder.decode("");

    public static final String textUpperW = StringDecoder.decode("");

    public static final String textUpperX = StringDecoder.decode("");

    public static final String textUpperY = StringDecoder.decode("");

    public static final String textUpperZ = StringDecoder.decode("");

    /**
     * Suffix-0 series; like every text field, its value exists only after class initialization
     * reaches this line.
     */
    public static final String textA0 = StringDecoder.decode("");

    public static final String textB0 = StringDecoder.decode("");

    public static final String textC0 = StringDecoder.decode("");

    public static final String textD0 = StringDecoder.decode("");

    public static final String textE0 = StringDecoder.decode("");

    public static final String textF0 = StringDecoder.decode("");

    public static final String textG0 = StringDecoder.decode("");

    public static final String textH0 = StringDecoder.decode("");

    public static final String textI0 = StringDecoder.decode("");

    public static final String textJ0 = StringDecoder.decode("");

    public static final String textK0 = StringDecoder.decode("");

    public static final String textL0 = StringDecoder.decode("");

    public static final String textM0 = StringDecoder.decode("");

    public static final String textN0 = StringDecoder.decode("");

    public static final String textO0 = StringDecoder.decode("");

    public static final String textP0 = StringDecoder.decode("");

    public static final String textQ0 = StringDecoder.decode("");

    public static final String textR0 = StringDecoder.decode("");

    public static final String textS0 = StringDecoder.decode("");

    public static final String textT0 = StringDecoder.decode("");

    public static final String textU0 = StringDecoder.decode("");

    public static final String textV0 = StringDecoder.decode("");

    public static final String textW0 = StringDecoder.decode("");

    public static final String textX0 = StringDecoder.decode("");

    public static final String textY0 = StringDecoder.decode("");

    public static final String textZ0 = StringDecoder.decode("");

    public static final String textUpperA0 = StringDecoder.decode("");

    public static final String textUpperB0 = StringDecoder.decode("");

    public static final String textUpperC0 = StringDecoder.decode("");

    public static final String textUpperD0 = StringDecoder.decode("");

    public static final String textUpperE0 = StringDecoder.decode("");

    public static final String textUpperF0 = StringDecoder.decode("");

    public static final String textUpperG0 = StringDecoder.decode("");

    public static final String textUpperH0 = StringDecoder.decode("");

    public static final String textUpperI0 = StringDecoder.decode("");

    public static final String textUpperJ0 = StringDecoder.decode("");

    public static final String textUpperK0 = StringDecoder.decode("");

    public static final String textUpperL0 = StringDecoder.decode("");

    public static final String textUpperM0 = StringDecoder.decode("");

    public static final String textUpperN0 = StringDecoder.decode("");

    public static final String textUpperO0 = StringDecoder.decode("");

    public static final String textUpperP0 = StringDecoder.decode("");

    public static final String textUpperQ0 = StringDecoder.decode("");

    public static final String textUpperR0 = StringDecoder.decode("");

    public static final String textUpperS0 = StringDecoder.decode("");

    public static final String textUpperT0 = StringDecoder.decode("");

    public static final String textUpperU0 = StringDecoder.decode("");

    public static final String textUpperV0 = StringDecoder.decode("");

    public static final String textUpperW0 = StringDecoder.decode("");

    public static final String textUpperX0 = StringDecoder.decode("");

    public static final String textUpperY0 = StringDecoder.decode("");

    public static final String textUpperZ0 = StringDecoder.decode("");

    /**
     * Suffix-1 series; it has no textA1, textB1, textD1, textE1, textH1 or textI1.
     */
    public static final String textC1 = StringDecoder.decode("");

    public static final String textF1 = StringDecoder.decode("");

    public static final String textG1 = StringDecoder.decode("");

    public static final String textJ1 = StringDecoder.decode("");

    public static final String textK1 = StringDecoder.decode("");

    public static final String textL1 = StringDecoder.decode("");

    public static final String textM1 = StringDecoder.decode("");

    public static final String textN1 = StringDecoder.decode("");

    public static final String textO1 = StringDecoder.decode("");

    public static final String textP1 = StringDecoder.decode("");

    public static final String textQ1 = StringDecoder.decode("");

    public static final String textR1 = StringDecoder.decode("");

    public static final String textS1 = StringDecoder.decode("");

    public static final String textT1 = StringDecoder.decode("");

    public static final String textU1 = StringDecoder.decode("");

    public static final String textV1 = StringDecoder.decode("");

    public static final String textW1 = StringDecoder.decode("");

    public static final String textX1 = StringDecoder.decode("");

    public static final String textY1 = StringDecoder.decode("");

    public static final String textZ1 = StringDecoder.decode("");

    public static final String textUpperA1 = StringDecoder.decode("");

    public static final String textUpperB1 = StringDecoder.decode("");

    public static final String textUpperC1 = StringDecoder.decode("");

    public static final String textUpperD1 = StringDecoder.decode("");

    public static final String textUpperE1 = StringDecoder.decode("");

    public static final String textUpperF1 = StringDecoder.decode("");

    public static final String textUpperG1 = StringDecoder.decode("");

    public static final String textUpperH1 = StringDecoder.decode("");

    public static final String textUpperI1 = StringDecoder.decode("");

    public static final String textUpperJ1 = StringDecoder.decode("");

    public static final String textUpperK1 = StringDecoder.decode("");

    public static final String textUpperL1 = StringDecoder.decode("");

    public static final String textUpperM1 = StringDecoder.decode("");

    public static final String textUpperN1 = StringDecoder.decode("");

    public static final String textUpperO1 = StringDecoder.decode("");

    public static final String textUpperP1 = StringDecoder.decode("");

    public static final String textUpperQ1 = StringDecoder.decode("");

    public static final String textUpperR1 = StringDecoder.decode("");

    public static final String textUpperS1 = StringDecoder.decode("");

    public static final String textUpperT1 = StringDecoder.decode("");

    public static final String textUpperU1 = StringDecoder.decode("");

    /**
     * Last field initialized; the whole decode series finishes before any text field of this class
     * is visible to other classes.
     */
    public static final String textUpperV1 = StringDecoder.decode("");
}
