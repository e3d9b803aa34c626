package app.observable

import kotlin.reflect.KProperty

/**
 * A delegate that lets subclasses veto writes in beforeChange and react to them in afterChange.
 */
abstract class ObservableProperty<V>(initialValue: V) : ReadWriteProperty<Any?, V> {

    private var value = initialValue

    override fun getValue(thisRef: Any?, property: KProperty<*>): V {
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: V) {
        val oldValue = this.value
        // A false result keeps the stored value and skips afterChange.
        if (!beforeChange(property, oldValue, value)) {
            return
        }
        this.value = value
        // Runs only after the new value is stored; oldValue is the value from before this write.
        afterChange(property, oldValue, value)
    }

    /**
     * The callback which is called before a change to the property value is attempted.
     * The value of the property hasn't been changed yet, when this callback is invoked.
     * If the callback returns `true` the value of the property is being set to the new value,
     * and if the callback returns `false` the new value is discarded and the property remains its old value.
     */
    protected open fun beforeChange(property: KProperty<*>, oldValue: V, newValue: V): Boolean = true

    /**
     * The callback which is called after the change of the property is made. The value of the property has already been changed when this callback is invoked.
     */
    protected open fun afterChange(property: KProperty<*>, oldValue: V, newValue: V) {}

    override fun toString(): String = "ObservableProperty(value=$value)"
}
