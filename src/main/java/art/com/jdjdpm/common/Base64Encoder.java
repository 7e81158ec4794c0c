/*
 * Encodes bytes as text in the Base64 manner. Each 3 bytes form 24 bits, read as four 6-bit
 * indices into the class's own 64-symbol table, and "=" padding follows when 1 or 2 bytes remain.
 * A space is inserted after every 15 groups, that is, every 60 symbols.
 */
package art.com.jdjdpm.common;

public final class Base64Encoder {

    /**
     * The symbol order fixes the mapping, so reordering it changes every encoding.
     */
    private final static char[] alphabet = "ghijk67stuJKLM89rvwxyzAlmnOUV+/abcdfePQRSTopqCDEFG012345BHINWXYZ".toCharArray();

    public static String encode(byte[] a) {
        final int al = a.length;
        StringBuffer output = new StringBuffer((al * 3) / 2);
        final int remainder = al - 3;
        int i = 0, s = 0;

        while (i <= remainder) {
            final int bits = ((a[i++] & 0xff) << 16) | ((a[i++] & 0xff) << 8) | (a[i++] & 0xff);
            output.append(alphabet[(bits >> 18) & 0x3f]);
            output.append(alphabet[(bits >> 12) & 0x3f]);
            output.append(alphabet[(bits >> 6) & 0x3f]);
            output.append(alphabet[bits & 0x3f]);
            // a space after every 15 groups
            if (s++ < 14) {
                continue;
            }
            output.append(" ");
            s = 0;
        }

        // Empty input skips both the loop and the tail, giving "". Four bytes give one group, then
        // two symbols and "==".
        if (i == al - 2) {
            final int bits = ((a[i++] & 0xff) << 16) | ((a[i++] & 0xff) << 8);
            output.append(alphabet[(bits >> 18) & 0x3f]);
            output.append(alphabet[(bits >> 12) & 0x3f]);
            output.append(alphabet[(bits >> 6) & 0x3f]);
            output.append("=");
        } else if (i == al - 1) {
            final int bits = ((a[i++] & 0xff) << 16);
            output.append(alphabet[(bits >> 18) & 0x3f]);
            output.append(alphabet[(bits >> 12) & 0x3f]);
            output.append("==");
        }

        return output.toString();
    }

}
