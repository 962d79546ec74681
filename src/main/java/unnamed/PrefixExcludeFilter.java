/*
 * Accepts files whose name does not start with the given prefix, case-sensitively; with prefix
 * "tmp", "tmp1.jpg" is rejected and "a.jpg" is kept.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

final class PrefixExcludeFilter implements FileFilter {
    final String prefix;

    PrefixExcludeFilter(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public boolean accept(File pathname) {
        return !pathname.getName().startsWith(prefix);
    }
}
