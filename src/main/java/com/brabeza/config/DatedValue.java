/*
 * Holds a date, trimmed text, a float value and a priority. Instances order by date alone through
 * compareTo, while equals and hashCode cover all four fields.
 */
package com.brabeza.config;

import java.util.Date;
import java.util.Objects;

/**
 * Value with date and text
 */
public class DatedValue implements Comparable {

    private Date date;
    private String text;
    private float value;
    /**
     * Has no getter; only equals and hashCode read it.
     */
    private int priority;

    /**
     * Create valued instance
     *
     * @param date Date value
     */
    public DatedValue(Date date, String text, float value, int priority) {
        this.date = date;
        // Null text stays null; other text is stored trimmed, so equals and hashCode compare the
        // trimmed form.
        if (text != null) {
            this.text = text.trim();
        }
        this.value = value;
        this.priority = priority;
    }

    public Date getDate() {
        return date;
    }

    public String getText() {
        return text;
    }

    public float getValue() {
        return value;
    }

    /**
     * Pretty print values
     */
    @Override
    public String toString() {
        // Layout is labels[0], text, labels[1], date, labels[1], value. A null text or date
        // appends the word null.
        StringBuilder buf = new StringBuilder();
        buf.append(labels[0]);
        buf.append(text);
        buf.append(labels[1]);
        buf.append(date);
        buf.append(labels[1]);
        buf.append(value);
        return buf.toString();
    }

    /**
     * Values compare: compare by date
     *
     * @param o Object to compare with
     * @return 0 if equal, -1 if this < obj, 1 if this > obj
     */
    public int compareTo(Object o) {
        // A non-DatedValue argument throws ClassCastException, and a null date on either side
        // throws NullPointerException. Values with the same date compare as 0 even when text,
        // value or priority differ.
        DatedValue v = (DatedValue) o;
        // Simple date compare
        return this.date.compareTo(v.date);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        DatedValue datedValue = (DatedValue) obj;
        if (priority != datedValue.priority) {
            return false;
        }
        // Float.compare treats NaN as equal to NaN and 0.0f as unequal to -0.0f, matching the
        // boxed Float that hashCode hashes.
        return Objects.equals(date, datedValue.date) && Objects.equals(text, datedValue.text)
                && Float.compare(value, datedValue.value) == 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(date, text, value, priority);
    }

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
     * XORs characters in place with keys cycling every five positions (29, 78, 111, 11, 76) and
     * interns the result.
     */
    private static String xorToString(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 29;
                    break;
                case 1:
                    key = 78;
                    break;
                case 2:
                    key = 111;
                    break;
                case 3:
                    key = 11;
                    break;
                default:
                    key = 76;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
