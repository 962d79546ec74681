package unnamed;

/**
 * Marks an activity that wants to be told about the in-apps it may show itself.
 */
public interface InAppAwareActivity {
}
