/*
 * Resamples a table of float keys and int values at new input points and returns a new table whose
 * keys are those inputs. keys must be sorted ascending for the binary search, and keys[i] pairs
 * with values[i].
 */
package curve

import java.util.Arrays
import com.airbnb.lottie.utils.GammaEvaluator

class LookupTable (val keys: FloatArray, val values: IntArray){
    // Maps each input to a value interpolated between its two neighbouring keys.
    fun interpolate(input: FloatArray): LookupTable {
        val output = IntArray(input.size)
        for (i in output.indices) {
            val inputValue = input[i]
            // An exact key match uses its stored value unchanged.
            val matchIndex = Arrays.binarySearch(keys, inputValue)
            var value: Int
            if (matchIndex >= 0) {
                value = values[matchIndex]
            } else {
                // A miss is returned as -(insertion point) - 1; for keys [0, 1] and input 0.25
                // this gives -2, so insertIndex is 1.
                val insertIndex = -(matchIndex + 1)
                // Inputs below the first key or above the last one clamp to the end values.
                value = if (insertIndex == 0) {
                    values[0]
                } else if (insertIndex == values.size) {
                    values[values.size - 1]
                } else {
                    val last = insertIndex - 1
                    val start = keys[last]
                    val end = keys[insertIndex]
                    // In the example, p = (0.25 - 0) / (1 - 0) = 0.25. Lottie's GammaEvaluator
                    // then blends the two neighbouring ints as colours.
                    val p = (inputValue - start) / (end - start)
                    GammaEvaluator.evaluate(p, values[last], values[insertIndex])
                }
            }
            output[i] = value
        }
        // The new table keeps the caller's input array as its keys.
        return LookupTable(input, output)
    }
}
