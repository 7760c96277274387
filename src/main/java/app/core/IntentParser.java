/*
 * Checks the context, intent and callback, then, inside a task run by TaskRunner, resolves the
 * intent into parsed entries and passes each one to every registered handler together with the
 * callback.
 */
package app.core;

import android.content.Context;
import android.content.Intent;

import java.util.List;

public class IntentParser {

    public static void parseIntent2(final Context context, final Intent intent, final ParseCallback callback) {
        // Each null argument is logged and the method returns without running any task.
        if (context == null) {
            Logger.error("context is null , please check param of parseIntent()");
            return;
        }
        if (intent == null) {
            Logger.error("intent is null , please check param of parseIntent()");
            return;
        }
        if(callback == null){
            Logger.error("callback is null , please check param of parseIntent()");
            return;
        }
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                List<ParsedIntent> resolveInfos = IntentResolver.resolve(context, intent);
                // A null resolve result ends the task quietly. Null entries and null handlers are
                // skipped, and every other entry goes to all handlers, so handlers are called once
                // per entry–handler pair.
                if (resolveInfos == null) {
                    return;
                }
                for (ParsedIntent resolveInfo : resolveInfos) {
                    if (resolveInfo == null) {
                        continue;
                    }
                    for (IntentHandler handler : ModuleManager.getInstance().getHandlers()) {
                        if (handler == null) {
                            continue;
                        }
                        handler.parse(context, resolveInfo, callback);
                    }
                }
            }
        });
    }


}
