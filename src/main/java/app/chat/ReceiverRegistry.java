/*
 * Keeps a process-wide list of chat listeners, each tied to a room id and held only through a weak
 * reference, so an entry never keeps a listener alive. ChatManager registers a listener when a
 * room connects and removes the room on exit. Each notify method snapshots the room's live
 * listeners and calls one listener method on each. Entries whose listener has been collected are
 * pruned whenever a listener is added or removed.
 */
package app.chat;

import com.galvivo.plugin.chat.MessageException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import chat.ChatListener;
import chat.ChatMessage;

public class ReceiverRegistry {
    private static ReceiverRegistry instance;
    /**
     * Guarded by its own monitor. add, remove and removeByTarget also take the registry's monitor,
     * so they hold two locks, while getEntries takes only the list's.
     */
    private List<CacheEntry> entries = new ArrayList();

    /**
     * Stores the listener's hashCode from creation time. findEntry and removeByTarget match
     * listeners by this number rather than by identity.
     */
    public class CacheEntry {
        public int id = -1;
        public WeakReference<ChatListener> reference = null;
        public int targetHash = 0;

        public CacheEntry(int i, WeakReference<ChatListener> weakReference) {
            this.id = i;
            this.reference = weakReference;
            this.targetHash = weakReference.get().hashCode();
        }
    }

    public interface Delivery {
        void deliver(ChatListener chatListener);
    }

    /**
     * Called only from add, under the list lock and after cleared entries are pruned. It returns
     * the first entry whose stored hash equals the listener's, whatever room that entry belongs
     * to.
     */
    private ChatListener findEntry(ChatListener chatListener) {
        for (int i = 0; i < this.entries.size(); i++) {
            CacheEntry cacheEntry = this.entries.get(i);
            if (cacheEntry.reference != null && cacheEntry.targetHash == chatListener.hashCode()) {
                return cacheEntry.reference.get();
            }
        }
        return null;
    }

    /**
     * Copies the room's live listeners out under the list lock. Listener callbacks then run
     * without the lock and may add or remove entries while a delivery is in progress.
     */
    private List<ChatListener> getEntries(int i) {
        ArrayList arrayList = new ArrayList();
        synchronized (this.entries) {
            for (CacheEntry cacheEntry : this.entries) {
                WeakReference<ChatListener> weakReference = cacheEntry.reference;
                if (cacheEntry.id == i && weakReference != null && weakReference.get() != null) {
                    arrayList.add(cacheEntry.reference.get());
                }
            }
        }
        return arrayList;
    }

    /**
     * Calls deliver on each listener of room i on the caller's thread; a room with no listeners
     * gets nothing.
     */
    private List<ChatListener> dispatch(int i, Delivery delivery) {
        List<ChatListener> entries = getEntries(i);
        for (int i2 = 0; i2 < entries.size(); i2++) {
            delivery.deliver(entries.get(i2));
        }
        return entries;
    }

    private CacheEntry createEntry(int i, ChatListener chatListener) {
        return new CacheEntry(i, new WeakReference(chatListener));
    }

    public static ReceiverRegistry getInstance() {
        if (instance == null) {
            synchronized (ReceiverRegistry.class) {
                if (instance == null) {
                    instance = new ReceiverRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * A listener already present by hash is not added again, even for a different room, so it
     * stays tied to the first room it was added for.
     */
    public synchronized void add(int i, ChatListener chatListener) {
        synchronized (this.entries) {
            removeCleared();
            if (findEntry(chatListener) == null) {
                this.entries.add(createEntry(i, chatListener));
            }
        }
    }

    public void notifyError(int i, final MessageException messageException) {
        dispatch(i, new Delivery() {
            @Override
            public void deliver(ChatListener chatListener) {
                chatListener.onException(messageException);
            }
        });
    }

    public void notifyResponse(int i, final ChatMessage chatMessage) {
        dispatch(i, new Delivery() {
            @Override
            public void deliver(ChatListener chatListener) {
                chatListener.onResponse(chatMessage);
            }
        });
    }

    public void notifyFailure(int i, final ChatMessage chatMessage, final MessageException messageException) {
        dispatch(i, new Delivery() {
            @Override
            public void deliver(ChatListener chatListener) {
                chatListener.onSendFailed(chatMessage, messageException);
            }
        });
    }

    /**
     * Join replies are delivered through onReceived.
     */
    public void notifyJoined(int i, final ChatMessage chatMessage) {
        dispatch(i, new Delivery() {
            @Override
            public void deliver(ChatListener chatListener) {
                chatListener.onReceived(chatMessage);
            }
        });
    }

    public void notifySent(int i, final ChatMessage chatMessage) {
        dispatch(i, new Delivery() {
            @Override
            public void deliver(ChatListener chatListener) {
                chatListener.onSent(chatMessage);
            }
        });
    }

    /**
     * Carries messages the current user sends one way, which listeners see before they go out.
     */
    public void notifyReceived(int i, final ChatMessage chatMessage) {
        dispatch(i, new Delivery() {
            @Override
            public void deliver(ChatListener chatListener) {
                chatListener.onReceive(chatMessage);
            }
        });
    }

    public void notifyConnected(int i) {
        dispatch(i, new Delivery() {
            @Override
            public void deliver(ChatListener chatListener) {
                chatListener.onConnected();
            }
        });
    }

    /**
     * Drops every listener registered for the room; ChatManager calls it when leaving.
     */
    public synchronized void remove(int i) {
        synchronized (this.entries) {
            removeCleared();
            Iterator<CacheEntry> it = this.entries.iterator();
            while (it.hasNext()) {
                if (it.next().id == i) {
                    it.remove();
                }
            }
        }
    }

    public synchronized void removeByTarget(ChatListener chatListener) {
        synchronized (this.entries) {
            removeCleared();
            Iterator<CacheEntry> it = this.entries.iterator();
            while (it.hasNext()) {
                if (it.next().targetHash == chatListener.hashCode()) {
                    it.remove();
                }
            }
        }
    }

    // Drops entries whose listener has been garbage collected.
    public void removeCleared() {
        Iterator<CacheEntry> it = this.entries.iterator();
        while (it.hasNext()) {
            WeakReference<ChatListener> weakReference = it.next().reference;
            if (weakReference == null || weakReference.get() == null) {
                it.remove();
            }
        }
    }
}
