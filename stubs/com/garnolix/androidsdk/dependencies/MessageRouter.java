/*
 * Stand-in for the network-diagnostics SDK's remote session (not served; reached from the
 * client objects GarnoLixApiInternal builds, used only when the app connects live view, proxy or
 * remote control): named messages on a session, one JSON object a
 * line: {"name", "args", "id"} and, for an answer, {"replyTo", "args"}. Handlers are registered by
 * name; request waits for the answer.
 */
package com.garnolix.androidsdk.dependencies;

import com.garnolix.androidsdk.GarnoLixCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageRouter {
    public interface MessageHandler {
        void handle(List<Object> args, GarnoLixCallback<Object> reply);
    }

    private final ProxySession session;
    private final Map<String, MessageHandler> handlers = new HashMap<>();
    private final Map<Integer, GarnoLixCallback> pending = new HashMap<>();
    private int nextId = 1;

    public MessageRouter(ProxySession session) {
        this.session = session;
    }

    public synchronized void register(String name, MessageHandler handler) { handlers.put(name, handler); }
    public void addHandler(String name, MessageHandler handler) { register(name, handler); }

    public void send(String name, List<Object> args) { write(name, args, 0, 0); }

    public synchronized void request(String name, List<Object> args, GarnoLixCallback reply) {
        int id = nextId++;
        pending.put(id, reply);
        write(name, args, id, 0);
    }

    private void write(String name, List<Object> args, int id, int replyTo) {
        JSONObject message = new JSONObject();
        try {
            if (name != null) message.put("name", name);
            message.put("args", new JSONArray(args));
            if (id > 0) message.put("id", id);
            if (replyTo > 0) message.put("replyTo", replyTo);
        } catch (JSONException e) {
            ErrorReporter.getInstance().report(e);
        }
        session.write(message.toString());
    }

    /** One line from the server: an answer to a request, or a message for a handler (answered when it carries an id). */
    public void dispatch(String line) throws JSONException {
        JSONObject message = new JSONObject(line);
        JSONArray array = message.optJSONArray("args");
        List<Object> args = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) args.add(array.get(i));
        GarnoLixCallback callback;
        MessageHandler handler;
        synchronized (this) {
            callback = pending.remove(message.optInt("replyTo"));
            handler = handlers.get(message.optString("name"));
        }
        if (callback != null) {
            callback.onResponse(args);
        } else if (handler != null) {
            final int id = message.optInt("id");
            handler.handle(args, new GarnoLixCallback<Object>() {
                @Override
                public void onResponse(Object value) {
                    List<Object> answer = new ArrayList<>();
                    answer.add(value);
                    if (id > 0) write(null, answer, 0, id);
                }
            });
        }
    }
}
