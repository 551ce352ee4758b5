/*
 * A single-method interface for an object that is released by calling close.
 */
package unnamed;

public interface Releasable {

   void close(); 

}
