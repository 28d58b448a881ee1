/*
 * An empty class: it declares no fields, constructors or methods.
 */
package simulator;

public class SpinLog {

}
