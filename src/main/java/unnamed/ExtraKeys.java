/*
 * Holds the Intent extra key under which an image position is passed.
 */
package unnamed;

public class ExtraKeys {
    public static String IMAGE_POSITION_KEY = "com.breeze.cameral.IMAGE_POSITION";
}
