/*
 * An option whose inherited values array holds one constant and whose description is the Messages
 * lookup of a second constant, both produced by xorToString.
 */
package com.brabeza.config;

/**
 * Option with a single value and a localized description.
 */
public class Descriptor extends BaseOption {

    /**
     * Decoded string constants
     */
    private static final String[] labels;

    static {
        String[] decoded = new String[2];
        decoded[0] = xorToString("".toCharArray());
        decoded[1] = xorToString("".toCharArray());
        labels = decoded;
    }

    /**
     * Create descriptor
     */
    public Descriptor() {
        // Replaces the inherited values field with a one-element array holding labels[1].
        values = new String[1];
        values[0] = labels[1];
    }

    @Override
    public String getDescription() {
        // Looks up labels[0] through Messages on every call, so the text reflects whatever
        // Messages returns at that moment.
        return Messages.get(labels[0]);
    }

    /**
     * Same in-place XOR as the other helpers of this name, with keys 26, 32, 95, 62, 80 cycling by
     * position mod 5, followed by interning.
     */
    private static String xorToString(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 26;
                    break;
                case 1:
                    key = 32;
                    break;
                case 2:
                    key = 95;
                    break;
                case 3:
                    key = 62;
                    break;
                default:
                    key = 80;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
