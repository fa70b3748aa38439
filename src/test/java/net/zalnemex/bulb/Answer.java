package net.zalnemex.bulb;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import net.zalnemex.zhinengweiuser.Backend;

/** The target of a task's Message, on the main looper: hands out the message and waits for what the task sends. */
public class Answer extends Handler {
    private Object obj;
    private boolean done;

    public Answer() {
        // Bound to the main looper, so handleMessage runs there and get() has to wait for it.
        super(Looper.getMainLooper());
    }

    public Message message() {
        // The message targets this handler; the task sends it back with its result in obj.
        return obtainMessage();
    }

    @Override
    public void handleMessage(Message msg) {
        obj = msg.obj;
        done = true;
    }

    /** What the task sent (msg.obj), once it has. */
    public Object get() throws Exception {
        // Waits until handleMessage has run; obj can still be null if the task sent none.
        Backend.waitFor(() -> done);
        return obj;
    }
}
