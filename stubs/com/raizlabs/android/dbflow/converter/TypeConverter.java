package com.raizlabs.android.dbflow.converter;

/**
 * Stand-in for DBFlow's TypeConverter: turns a model's field into the value stored and back.
 */
public abstract class TypeConverter<DataClass, ModelClass> {

    public abstract DataClass getDBValue(ModelClass model);

    public abstract ModelClass getModelValue(DataClass data);
}
