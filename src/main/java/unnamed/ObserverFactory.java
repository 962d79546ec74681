/*
 * Builds the three ContentObserver variants, each linked to a ChangeListener and to a new Handler
 * for the calling thread, so notifications arrive on that thread.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

public class ObserverFactory {
    private ObserverFactory() {

    }

    public static ObserverFactory create(){
        return new ObserverFactory();
    }

    public ContentObserver createSelfObserver(ChangeListener callback){
        // new Handler() binds to the calling thread's Looper, so these methods must run on a
        // thread that has one, or construction throws.
        return new SelfUriChangeObserver(this, new Handler(), callback);
    }

    public ContentObserver createObserver(ChangeListener callback){
        return new UriChangeObserver(this, new Handler(), callback);
    }

    public ContentObserver createFinalObserver(ChangeListener callback){
        return new FinalUriChangeObserver(this, new Handler(), callback);
    }
}
