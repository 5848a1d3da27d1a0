/*
 * Runs Ant tasks in-process against a private Project and forwards that Project's log output to
 * java.util.logging. Each AntSupport owns one Project and one LoggingListener. configure binds a
 * task to that Project. The listener reads getVerbosity on every message, so a later verbosity
 * change takes effect at once. createDirectory is the static shortcut: it builds a throwaway
 * instance and runs Mkdir through it.
 */
package com.belralin.ant;

import java.io.File;
import java.util.logging.Logger;

import org.apache.tools.ant.BuildListener;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.taskdefs.Mkdir;

public final class AntSupport
{
    private static final Logger logger = Logger.getLogger(AntSupport.class.getName());

    public static File createDirectory(File dir)
    {
        // Mkdir creates any missing parent directories and does nothing when the directory already
        // exists.
        Mkdir mkdir = new AntSupport().configure(new Mkdir());
        mkdir.setDir(dir);
        mkdir.execute();
        return dir;
    }

    private boolean logEnabled = false;
    private Project project = new Project();
    private int verbosity;
    private BuildListener listener;

    public AntSupport()
    {
        this(false);
    }

    public AntSupport(boolean logEnabled)
    {
        project.setName("ant-project-name");
        setLogEnabled(logEnabled);
        // Ant priorities run from MSG_ERR 0 to MSG_DEBUG 4. MSG_INFO (2) forwards errors, warnings
        // and info, and MSG_VERBOSE (3) adds verbose messages.
        setVerbosity(logEnabled ? Project.MSG_VERBOSE : Project.MSG_INFO);
        setListenerAttached(true);
    }

    public void setLogEnabled(boolean logEnabled)
    {
        this.logEnabled = logEnabled;
    }

    public int getVerbosity()
    {
        return verbosity;
    }

    public void setVerbosity(int value)
    {
        verbosity = value;
    }

    public void setListenerAttached(boolean attached)
    {
        // The previous listener is removed first, so calling with true twice leaves one listener
        // on the Project, not two.
        if (listener != null)
            getProject().removeBuildListener(listener);

        if (attached)
        {
            listener = new LoggingListener(this);
            getProject().addBuildListener(listener);
        }
    }

    public Project getProject()
    {
        return project;
    }

    public <T extends Task> T configure(T task)
    {
        task.setProject(project);
        // Naming by simple class gives "Mkdir", which LoggingListener shows as the prefix of each
        // forwarded message.
        task.setTaskName(task.getClass().getSimpleName());
        task.setTaskType(task.getClass().getSimpleName());
        return task;
    }
}
