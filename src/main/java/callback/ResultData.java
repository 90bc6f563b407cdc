package callback;

/**
 * What a ResultListener receives when an operation ends; the tree reads nothing from it.
 */
public class ResultData {
}
