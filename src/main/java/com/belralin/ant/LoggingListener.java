/*
 * Forwards Ant build messages to java.util.logging, filtered by the owning AntSupport's current
 * verbosity; only messageLogged is overridden here.
 */
package com.belralin.ant;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.tools.ant.BuildEvent;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

public class LoggingListener extends BuildListenerBase
{
    private static final Logger logger = Logger.getLogger(LoggingListener.class.getName());
    private AntSupport support;

    public LoggingListener(AntSupport antSupport)
    {
        support = antSupport;
    }

    @Override
    public void messageLogged(BuildEvent event)
    {
        int eventLevel = event.getPriority();
        int supportLevel = support.getVerbosity();
        // A lower Ant priority means a more severe message. With verbosity MSG_INFO (2), a
        // MSG_DEBUG (4) event fails 4 <= 2 and is dropped.
        if (eventLevel <= supportLevel)
        {
            Task task = event.getTask();
            // The level depends only on whether an exception is attached, not on the Ant priority,
            // so an ERR message without an exception logs at INFO.
            Level level = event.getException() != null ? Level.WARNING : Level.INFO;

            String taskName = task != null ? task.getTaskName() : "null";
            // For example "[Mkdir:INFO] " followed by the message text; a message with no task
            // shows "null" as its name.
            String msg = "[" + taskName + ":" + priorityLabel(eventLevel) + "] " + event.getMessage();

            logger.log(level, msg, event.getException());
        }
    }

    private String priorityLabel(int priority)
    {
        switch (priority)
        {
            case Project.MSG_VERBOSE:
                return "VERBOSE";

            case Project.MSG_DEBUG:
                return "DEBUG";

            case Project.MSG_INFO:
                return "INFO";

            case Project.MSG_WARN:
                return "WARN";

            case Project.MSG_ERR:
                return "ERR";

            // Any priority outside the five Ant constants shows as "?".
            default:
                return "?";
        }
    }
}
