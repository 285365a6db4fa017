// Stands in for DBFlow 4's BaseModel: a table model that saves and deletes itself through its registered adapter.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public class BaseModel {
  // No fields: Gson serialises model classes, superclass fields included.

  @SuppressWarnings("unchecked")
  private ModelAdapter<BaseModel> adapter() {
    return (ModelAdapter<BaseModel>) FlowManager.getModelAdapter(getClass());
  }

  public boolean save() {
    return adapter().save(this);
  }

  public boolean save(DatabaseWrapper wrapper) {
    return adapter().save(this, wrapper);
  }

  public boolean delete() {
    return adapter().delete(this);
  }

  public boolean delete(DatabaseWrapper wrapper) {
    return adapter().delete(this, wrapper);
  }
}
