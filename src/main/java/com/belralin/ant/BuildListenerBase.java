/*
 * Implements Ant's BuildListener with empty bodies for all seven callbacks, so a subclass
 * overrides only the build, target, task or message events it needs and gets no-op handling for
 * the rest.
 */
package com.belralin.ant;

import org.apache.tools.ant.BuildEvent;
import org.apache.tools.ant.BuildListener;

/**
 * Ant build listener with empty bodies; subclasses override the events they need.
 */
public abstract class BuildListenerBase implements BuildListener
{
    @Override
    public void buildStarted(BuildEvent event)
    {
    }

    @Override
    public void buildFinished(BuildEvent event)
    {
    }

    @Override
    public void targetStarted(BuildEvent event)
    {
    }

    @Override
    public void targetFinished(BuildEvent event)
    {
    }

    @Override
    public void taskStarted(BuildEvent event)
    {
    }

    @Override
    public void taskFinished(BuildEvent event)
    {
    }

    @Override
    public void messageLogged(BuildEvent event)
    {
    }
}
