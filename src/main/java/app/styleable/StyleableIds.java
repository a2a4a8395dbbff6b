/*
 * Holds fixed arrays of attribute resource IDs, grouped by name (style, padding, text, frame,
 * image). Code elsewhere can pass these arrays wherever an attribute array is expected. The values
 * are compile-time constants, and the class has no behaviour of its own.
 */
package app.styleable;

public final class StyleableIds {
    
    public static final int[] styleAttrs = {
        0x010101a5, 0x0101031f, 0x7f03002d
    };
    
    public static final int[] paddingAttrs = {
        0x7f03016b, 0x7f03016c, 0x7f03016d, 0x7f03016e,
        0x7f03016f, 0x7f030170, 0x7f030171
    };
    
    public static final int[] textAttrs = {
        0x01010532, 0x01010533, 0x0101053f, 0x0101056f,
        0x01010570, 0x7f030169, 0x7f030172, 0x7f030173,
        0x7f030174, 0x7f030363
    };
    
    public static final int[] frameAttrs = {
        0x0101019d, 0x0101019e, 0x010101a1, 0x010101a2,
        0x010101a3, 0x010101a4, 0x01010201, 0x0101020b,
        0x01010510, 0x01010511, 0x01010512, 0x01010513
    };
    
    public static final int[] imageAttrs = {
        0x010101a5, 0x01010514
    };
}
