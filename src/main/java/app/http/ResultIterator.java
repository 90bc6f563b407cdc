/*
 * Serves two unrelated uses through the same fields. The String constructor parses a JSON reply:
 * status goes into index, message into map and code into lastReturned, and then parseBody runs.
 * The MapBuilder constructor makes the object a cursor over a MapBuilder's slots: index is the
 * next slot, and lastReturned is the slot remove deletes. The cursor methods cast map to
 * MapBuilder, so they only work on objects built the second way.
 */
package app.http;

import java.io.Serializable;

import kotlin.collections.builders.MapBuilder;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.AnalyticsUtils;

public abstract class ResultIterator {
    public final Serializable map;
    public int index;
    public int lastReturned;

    public abstract void parseBody(JSONObject jSONObject);

    public ResultIterator(String str) throws JSONException {
        this.index = -1;
        this.lastReturned = 0;
        JSONObject jSONObject = new JSONObject(str);
        // Missing keys fall back to status -1, an empty message and code 0.
        this.index = jSONObject.optInt("status", -1);
        this.map = jSONObject.optString("message", "");
        this.lastReturned = jSONObject.optInt("code", 0);
        // parseBody runs inside this constructor, before the subclass's own field initializers
        // have run.
        parseBody(jSONObject);
    }

    /**
     * True while the cursor is before the builder's length; advanceToNext keeps index on a live
     * slot or at the end.
     */
    public final boolean hasNext() {
        return this.index < MapBuilderAccess.length((MapBuilder) this.map);
    }

    public final void remove() {
        // A lastReturned of -1 means there is nothing to remove, as right after construction or
        // after an earlier remove.
        if (this.lastReturned != -1) {
            ((MapBuilder) this.map).checkIsMutable$kotlin_stdlib();
            MapBuilderAccess.removeKeyAt((MapBuilder) this.map, this.lastReturned);
            // Reset so that a second remove in a row throws IllegalStateException.
            this.lastReturned = -1;
            return;
        }
        throw new IllegalStateException("Call next() before removing element from the iterator.".toString());
    }

    public ResultIterator(MapBuilder mapBuilder) {
        AnalyticsUtils.checkParameterNotNull(mapBuilder, "map");
        this.map = mapBuilder;
        this.lastReturned = -1;
        // index starts at its default of 0 and is moved to the first slot that is not skipped.
        advanceToNext();
    }

    public final void advanceToNext() {
        while (true) {
            int i = this.index;
            MapBuilder mapBuilder = (MapBuilder) this.map;
            if (i >= MapBuilderAccess.length(mapBuilder)) {
                return;
            }
            int[] presence = MapBuilderAccess.presenceArray(mapBuilder);
            int current = this.index;
            // Slots with a negative presence entry are skipped; for example, presence [-1, 2]
            // moves index from 0 to 1 and stops there.
            if (presence[current] < 0) {
                this.index = current + 1;
            } else {
                return;
            }
        }
    }
}
