/*
 * Runs a queue of DqrTask steps in order and feeds each task's output to the next task, stopping
 * at the first finished result, at a null result, or when the queue is empty.
 */
package com.didi.dqr.task.base;

import java.util.Deque;
import java.util.LinkedList;

/**
 * 处理单元的执行器
 */
public class TaskExecutor {

    private Deque<DqrTask> taskQueue = new LinkedList<>();

    public TaskExecutor addTask(DqrTask task) {
        taskQueue.add(task);
        return this;
    }

    public DqrTaskData run(DqrTaskData input) {
        // Tasks are polled off the queue, so a single run consumes them, and a later run with no
        // newly added tasks returns null.
        DqrTask task = taskQueue.poll();
        DqrTaskData data = null;
        while (task != null) {
            task.setExecutor(this);
            try {
                data = task.run(input);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If the first task throws, data is still null here and run returns null.
            if (data == null) {
                return null;
            }
            data.fromTask = task.getTaskType();
            if (data.isFinished()) {
                return data;
            } else {
                task = taskQueue.poll();
                input = data;
            }
        }
        return data;
    }
}
