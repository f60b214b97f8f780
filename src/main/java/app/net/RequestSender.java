/*
 * Starts a SendRequestJob for a request through Constants.launch on a context built from
 * Dispatchers.IO, and returns FarmLayout.asScope of that launch.
 */
package app.net;

import app.request.Context;
import app.request.Request;

import app.runtime.Constants;
import app.runtime.Tables;

import app.request.Sender;

import app.scope.FarmLayout;

import app.dispatchers.Dispatchers;

public final class RequestSender {
    public final Sender context;

    public RequestSender(Context appContext) {
        this.context = appContext;
    }

    public app.response.Response sendRequest(Request request) {
        Tables.checkNotNullParameter(request, "request");
        // The job gets this sender, the request and a null final argument.
        return FarmLayout.asScope(Constants.launch(Tables.withDispatcher(Dispatchers.IO), new SendRequestJob(this, request, null)));
    }
}
