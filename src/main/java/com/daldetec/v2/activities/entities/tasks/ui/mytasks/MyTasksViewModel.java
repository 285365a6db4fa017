/*
 * Declares an empty AndroidX ViewModel with no state or methods.
 */
package com.daldetec.v2.activities.entities.tasks.ui.mytasks;

import androidx.lifecycle.ViewModel;

public class MyTasksViewModel extends ViewModel {
}
