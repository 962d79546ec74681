/*
 * ArrayList whose size comes from a cursor and whose slots fill lazily. get asks the subclass's
 * loadItem for a missing item and caches the result. The cursor has no setter, so cached items
 * stay tied to this list's cursor.
 */
package unnamed;

import android.database.Cursor;

import java.util.ArrayList;

public abstract class CursorBackedList extends ArrayList {
    private Cursor cursor;

    public CursorBackedList(Cursor cursor) {
        this.cursor = cursor;
    }

    public Cursor getCursor() {
        return cursor;
    }

    public abstract Object loadItem(Cursor cursor, int index);

    @Override
    public Object get(int index) {
        // Here super.size() is ArrayList's count of cached slots, not the overridden cursor count.
        int size = super.size();
        Object item;

        if (index < size) {
            item = super.get(index);
            if (item == null) {
                item = loadItem(cursor, index);
                set(index, item);
            }
        } else {
            // Pads with nulls so the loaded item lands at index; e.g. 2 cached slots and index 5
            // add nulls at 2 to 4, then the item at 5.
            for (int i = size; i < index; i++) {
                add(null);
            }
            item = loadItem(cursor, index);
            add(item);
        }

        return item;
    }


    @Override
    public int size() {
        // Returns 0 for a null or closed cursor, even if slots are cached.
        return cursor != null && !cursor.isClosed() ? cursor.getCount() : 0;
    }
}
