// Stand-in for Play services' Task, which can't be had here. Only the type is needed, by
// TaskCompleteListener, so it has no members.
package com.google.android.gms.tasks;

public interface Task<T> {
}
