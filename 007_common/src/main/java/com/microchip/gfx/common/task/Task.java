package com.microchip.gfx.common.task;

import java.util.HashMap;
import java.util.Map;

public abstract class Task {
	
	protected TaskManager manager;
	public Map<String, Object> taskVars = new HashMap<String, Object>();
	public String error;

	/**
	 * Initial variables are copied into this task's own map. Later changes to the caller's map are
	 * not seen.
	 */
	public Task(Map<String, Object> vars) {
		if(vars == null) return;
		if(vars.isEmpty()) return;
		this.taskVars.putAll(vars);
	}
	
	
	public TaskManager getManager() {
		return manager;
	}
	
	/**
	 * When true, a failed run ends the whole sequence. Subclasses can return false so the
	 * remaining tasks still run.
	 */
	public boolean abortOnError() {
		return true;
	}
	
	/**
	 * Exceptions thrown here and from postRun are swallowed by TaskManager and do not count as
	 * failure.
	 */
	public void preRun(Map<String, Object> vars) throws Exception {

	}
	
	/**
	 * 
	 * @param vars 	Global task variables that will be shared amongst all tasks
	 * 				handled by the TaskManager. Tasks can put or get values to and
	 * 				from this shared variable map object.
	 * @return		Return a true value to move onto the next task or return a false
	 * 				value to cause error handling for the task to be invoked.
	 * @throws Exception	A thrown exception is caught by the TaskManager and passed
	 * 				to its taskFailed() handler.
	 */
	public abstract boolean run(Map<String, Object> vars) throws Exception;
	
	public void postRun(Map<String, Object> vars) throws Exception {

	}
	
}
