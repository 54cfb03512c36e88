/*
 * Runs a unit of work later on the Swing event thread and tracks it through State. exec posts the
 * task with invokeLater, and waitAndExec posts it from a one-shot Swing Timer; run or runNow then
 * calls task() only while the state is still Waiting. Posted tasks sit in one static set shared by
 * all instances, which getTaskCount reports and runQueued drains. reschedule and delayedReschedule
 * called while Waiting only flag the state, and the posted run re-posts instead of working.
 */
package com.microchip.gfx.composer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

public abstract class DeferredTask implements Runnable
{
	public interface Notifier
	{
		public void taskComplete();
		public void taskCancelled();
		public void taskError( Exception exc );
	}
	
	public enum State
	{
		Ready,
		Waiting,
		Running,
		Reschedule,
		DelayedReschedule,
		Cancelled,
		Complete,
		Failed;
	}
	
	private State state;
	int delayedRescheduleMS;
	
	/**
	 * A concurrent key set, so runQueued can iterate it while runNow removes entries. A task
	 * enters when its run is posted and leaves when task() starts or cancel is called.
	 */
	private static final Set< DeferredTask > tasks = ConcurrentHashMap.newKeySet();
	
	public static int getTaskCount()
	{
		return tasks.size();
	}

	/**
	 * Runs every queued task now, on the calling thread, with the tasks they queue in turn; their
	 * queued runs then find them complete.
	 */
	public static void runQueued()
	{
		while( !tasks.isEmpty() )
		{
			for( DeferredTask task : tasks )
			{
				// Forcing Waiting makes a task flagged Reschedule or DelayedReschedule run at once
				// rather than re-post itself.
				task.state = State.Waiting;
				task.runNow();
			}
		}
	}
	
	private Notifier notifier;
	public DeferredTask( Notifier notifier )
	{
		this.state = State.Ready;
		this.notifier = notifier;
	}
	
	public abstract String getID();
	
	public State getState()
	{
		return this.state;
	}
	
	public void reset()
	{
		// A posted task stays Waiting, so reset cannot make it Ready and let exec post it a second
		// time.
		if( state == State.Waiting)
		{
			return;
		}
	
		state = State.Ready;
	}
	
	public void exec()
	{
		if(state != State.Ready)
		{
			return;
		}
	
		state = State.Waiting;
		tasks.add( this );
		SwingUtilities.invokeLater( this );
	}
	
	public void waitAndExec( int ms )
	{
		if(state != State.Ready)
		{
			return;
		}
	
		state = State.Waiting;
		// The task joins the tasks set only when the timer fires, so during the delay it is
		// Waiting yet not counted or drained by runQueued.
		Timer timer = new Timer( ms, new ActionListener() {
			@Override
			public void actionPerformed( ActionEvent e ) {
				tasks.add( DeferredTask.this );
				SwingUtilities.invokeLater( DeferredTask.this );
			}
		});
		
		timer.setRepeats( false );
		timer.start();
	}
	
	public void reschedule()
	{
		if(state == State.Waiting )
		{
			state = State.Reschedule;
			return;
		}

		reset();
		exec();
	}
	
	public void delayedReschedule( int ms )
	{
		if(state == State.Waiting )
		{
			delayedRescheduleMS = ms;
			state = State.DelayedReschedule;
		}
	}
	
	public void cancel()
	{
		// Ready and Complete tasks are left as they are; any other state, Running and Failed
		// included, becomes Cancelled and the notifier is told.
		if(state != State.Ready && state != State.Complete )
		{
			state = State.Cancelled;
			tasks.remove( this );
			if( notifier != null )
				notifier.taskCancelled();
		}
	}
	
	public boolean isCancelled()
	{
		return( state == State.Cancelled );
	}
	
	public void run()
	{
		if( state == State.Reschedule )
		{
			state = State.Ready;
			exec();
			return;
		}

		if( state == State.DelayedReschedule )
		{
			state = State.Ready;
			waitAndExec( delayedRescheduleMS );
			return;
		}

		if( state != State.Waiting )
			return;

		runNow();
	}
	
	public void runNow()
	{
		if( state != State.Waiting )
			return;
		
		try
		{
			_task();
			// task() may call reschedule, which moves Running back to Ready, then to Waiting, and
			// re-posts the task; that run is then not marked Complete.
			if( state != State.Waiting )
			{
				state = State.Complete;
				if( notifier != null )
					notifier.taskComplete();
			}
		}
		catch( Exception ex )
		{
			if (notifier != null)
				notifier.taskError(ex);
			
			// Failed is set after the notifier returns, so the notifier still sees the state
			// task() left.
			state = State.Failed;
		}
	}

	private void _task() throws Exception
	{
		state = State.Running;
		tasks.remove( this );
		task();
	}
	
	public abstract void task() throws Exception;
	
}
