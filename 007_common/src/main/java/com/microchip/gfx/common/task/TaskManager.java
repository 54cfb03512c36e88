/*
 * Runs queued tasks one step at a time on the Swing event thread, moving each through preRun, run
 * and postRun and calling the subclass's start, failure, progress and completion hooks. The front
 * queue is drained first and dropped once empty, so a queue added by injectQueue runs before the
 * rest of the main queue. Each update call makes one state transition and reposts itself with
 * invokeLater until DONE, letting other events run between steps. All tasks share the vars map.
 */
package com.microchip.gfx.common.task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

public abstract class TaskManager {

	/**
	 * Index 0 is the front queue; addTask and injectTask both use it, so after injectQueue they
	 * fill the injected queue.
	 */
	private List<List<Task>> queues = new ArrayList<List<Task>>();
	private Task currentTask;
	private boolean abort;
	
	Map<String, Object> vars;
	
	private static enum State {
		INIT, PRERUN, RUN, POSTRUN, NEXT, FINALIZE, DONE
	}

	private State state;
	private boolean result;
	int completedTasks;
	int totalTasks;
	
	public TaskManager() {
		List<Task> mainQueue = new ArrayList<Task>();
		queues.add(mainQueue);
		state = State.INIT;
		abort = false;
		result = true;
		vars = new HashMap<String, Object>();
		totalTasks     = 0;
		completedTasks = 0;
	}
		
	public void addTask(Task task) {
	    List<Task> queue = queues.get(0);
	    queue.add(task);
	    task.manager = this;
	    totalTasks++;
	}
	
	public void injectTask(Task task) {
	    List<Task> queue = queues.get(0);
	    queue.add(0, task);
	    task.manager = this;
	    totalTasks++;
	}
	
	public void injectQueue() {
		List<Task> injectedQueue = new ArrayList<Task>();
		queues.add(0, injectedQueue);
		totalTasks += injectedQueue.size();
	}
	
	private void update() {
		switch(state) {
			case INIT:
			    currentTask = getNextTask();
			    state = State.PRERUN;
			    break;
			    
			case PRERUN:
				try {
					// Exceptions from preRun are dropped and the task still runs.
					currentTask.preRun(this.vars);
				} catch(Exception ex) {
					
				}
			    state = State.RUN;
			    break;
			    
			case RUN:
				Exception err = null;
				try {
					result = currentTask.run(vars);
				} catch(Exception ex) {
					err = ex;
				}
			    if(result == false || err != null) {
			    	taskFailed(currentTask, vars, err);
			    	if(currentTask.abortOnError()) {
			    		// abort sets FINALIZE and this break skips postRun, so the next step calls
			    		// tasksComplete.
			    		abort();
			    		break;
			    	} else {
			    	    state = State.NEXT;
			    	}
			    }
			    state = State.POSTRUN;
			    break;
			    
			case POSTRUN:
				try {
					currentTask.postRun(vars);
				    // Counted only when postRun returns normally.
				    completedTasks++;
				} catch(Exception ex) {
					
				}
			    state = State.NEXT;
			    break;
			    
			case NEXT:
				taskProgressUpdate(totalTasks, completedTasks);
				// hasMoreTasks also discards emptied front queues.
				if(!hasMoreTasks()) {
					state = State.FINALIZE;	
				} else {
					// Move to the next task.
					currentTask = getNextTask();
					state = State.PRERUN;
				}
			    break;
			    
			case FINALIZE:			
				tasksComplete(vars);
				state = State.DONE;
				break;
				
			default:
				break;
		}
		
		if(state != State.DONE) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					update();
				}
			});
		}		
	}

	/**
	 * Starts only from INIT with at least one queued task, merging the given vars into the shared
	 * map; tasksStart receives the caller's map as passed, which may be null.
	 */
	public void exec(Map<String, Object> vars) {
		if(state == State.INIT) {
			if(hasMoreTasks()) {
				if(vars != null) {
					if(!vars.isEmpty()) {
						this.vars.putAll(vars);
					}
				}
				tasksStart(vars);
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						update();
					}
				});
			}
		}
	}
	
	public Map<String, Object> getVars() {
		return vars;
	}
	
	public abstract void tasksStart(Map<String, Object> vars);
	
	public abstract void tasksComplete(Map<String, Object> vars);
	
	public abstract void taskFailed(Task task, Map<String, Object> vars, Exception error);
	
	// This is optional
	public void taskProgressUpdate(int total, int current) {
		
	}
	
	public void abort() {
		state = State.FINALIZE;
	}
	
	private boolean hasMoreTasks() {
		while(!queues.isEmpty()) {
			List<Task> queue = queues.get(0);
			if(!queue.isEmpty()) {
				return true;
			}
			queues.remove(0);
		}		
		return false;
	}
	
	private Task getNextTask() {
		while(!queues.isEmpty()) {
			List<Task> queue = queues.get(0);
			if(!queue.isEmpty()) {
			    Task task = queue.get(0);
			    queue.remove(0);
			    return task;
			}
			queues.remove(0);			
		}
		return null;
	}
	
	/**
	 * Counts tasks still waiting in all queues, not the current one.
	 */
	public int getTaskCount() {
		int count = 0;
		for(List<Task> queue : queues) {
			count += queue.size();
		}
		return count;
	}
}
