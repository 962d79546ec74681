/*
 * Three ripple styles, each holding an integer value from 0 to 2 in declaration order.
 */
package unnamed;

public enum RippleStyle
{
    SIMPLE(0), DOUBLE(1), RECTANGLE(2);

    int value;

    RippleStyle(int val)
    {
        this.value = val;
    }

}
