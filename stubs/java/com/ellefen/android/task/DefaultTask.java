// Stands in for the scene SDK's DefaultTask (base of the scene triggers).
package com.ellefen.android.task;

public abstract class DefaultTask {
}
