package com.garnolix.androidsdk.dependencies;

import com.garnolix.androidsdk.GarnoLixCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs on "connection-success". It routes command traffic to the client, then sends the client
 * params as the only init argument.
 */
public class ConnectionInitializer implements MessageRouter.MessageHandler {
    public final ServerInfo server;
    public final BaseConnectionClient client;

    public ConnectionInitializer( BaseConnectionClient client, ServerInfo server) {
        this.client = client;
        this.server = server;
    }




    @Override
    public void handle(List<Object> args, GarnoLixCallback<Object> completionCallback) {
        client.session.commandHandler.setListener(client);
        List<Object> initArgs = new ArrayList<>();
        initArgs.add(BaseConnectionClient.getParams(client));
        // The reply to this request marks the client connected.
        client.session.dataHandler.request("init", initArgs, new InitResponseCallback(this));
    }
}
