/*
 * Holds two strings under the plain names first and second.
 */
package app.model;

public class TextPair {

    public String first, second;

    public TextPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
