/*
 * A single-method callback that receives a Result together with an int value.
 */
package unnamed;

import kotlin.Result;

public interface Callback {

    public void invoke(Result result, int value);

}
