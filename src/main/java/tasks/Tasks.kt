package tasks

import common.Checks

interface SuccessListener {
    fun onSuccess(result: Any?)
}

interface FailureListener {
    fun onFailure(e: Exception)
}

interface CanceledListener {
    fun onCanceled()
}

/**
 * What a step adapter (kind 8) is given; it only stores it.
 */
interface TaskStep

/**
 * A task that completes once, with its result.
 */
class TaskImpl {
    var isComplete: Boolean = false
        private set

    var result: Any? = null
        private set

    fun setResult(value: Any?) {
        Checks.checkState("Task is already complete", trySetResult(value))
    }

    fun trySetResult(value: Any?): Boolean {
        if (isComplete) {
            return false
        }
        result = value
        isComplete = true
        return true
    }
}
