/*
 * Unchecked exception that adds no fields or messages of its own.
 */
package unnamed;

public class ViewStateException extends RuntimeException
{
}
