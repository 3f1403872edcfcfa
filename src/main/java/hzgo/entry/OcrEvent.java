/*
 * Holds one int, isOcr, set by the constructor in a public, writable field.
 */
package hzgo.entry;

public class OcrEvent {
    public int  isOcr ;

    public OcrEvent(int isOcr) {
        this.isOcr = isOcr;
    }
}
