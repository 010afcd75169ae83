package com.didi.dqr.task.base;

/** One step of the decode pipeline: takes the previous step's data and returns its own. */
public abstract class DqrTask {

    /**
     * Null until setExecutor is called; the task never sets it itself.
     */
    private TaskExecutor executor;

    public void setExecutor(TaskExecutor executor) {
        this.executor = executor;
    }

    public TaskExecutor getExecutor() {
        return executor;
    }

    public abstract DqrTaskType getTaskType();

    public abstract DqrTaskData run(DqrTaskData taskData);
}
