/*
 * Lets each log row supply its CSV header line and its data line.
 */
package simulator;

public interface CSVObject {
    public String Header();
    public String Data();
}
