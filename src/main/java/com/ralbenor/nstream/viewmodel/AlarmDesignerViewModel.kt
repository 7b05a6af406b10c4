/*
 * Holds the editable state of one alarm for an alarm editor and writes it back through the
 * device's AlarmsUseCases, both resolved via Koin. Construction seeds every field from the alarm
 * being replaced, or from defaults, and mirrors the device's presets sorted by position. Setters
 * post to the LiveData fields the screen observes. create() reads them back, converts local time
 * to UTC and then adds or replaces the alarm.
 */
package com.ralbenor.nstream.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import com.prirador.domain.entities.alarms.Alarm
import com.prirador.domain.entities.alarms.AlarmRepeat.Days
import com.prirador.domain.entities.ids.AlarmId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.Preset
import com.prirador.domain.usecases.AlarmsUseCases
import com.ralbenor.naimproductrepository.models.NaimProducts
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import java.util.Calendar
import java.util.EnumSet
import java.util.GregorianCalendar
import java.util.TimeZone

class AlarmDesignerViewModel(productId: ProductId,
                             private var alarmToReplace: AlarmId? = null,
) : ViewModel(), KoinComponent {

    private val alarmsUsesCases: AlarmsUseCases
    private val observableAlarms: LiveData<List<Alarm>>
    private val _hour = MutableLiveData<Int>()
    private val _minute = MutableLiveData<Int>()
    private val _activeDays = MutableLiveData<EnumSet<Days>>()
    private val _source = MutableLiveData<Preset?>()
    private val _volume = MutableLiveData<Int>()
    private val _name = MutableLiveData<String?>()
    /**
     * Mirrors the device's presets sorted by position; it holds no value if the device has no
     * preset service.
     */
    private val observablePresets: MediatorLiveData<List<Preset>> = MediatorLiveData()

    val hour = _hour as LiveData<Int>
    val minute = _minute as LiveData<Int>
    val source = _source as LiveData<Preset?>
    val name = _name as LiveData<String?>
    val activeDays = _activeDays as LiveData<EnumSet<Days>>
    val volume = _volume as LiveData<Int>
    val presets = observablePresets as LiveData<List<Preset>>

    init {
        val naimProduct = get<NaimProducts>()
        alarmsUsesCases = naimProduct.getAlarmsForDevice(productId)
        observableAlarms = alarmsUsesCases.observableAlarms
        val presets = naimProduct.getPresetsForDevice(productId)?.observablePresets?.asLiveData()
        if (presets != null) {
            observablePresets.addSource(presets, Observer { it ->
                val sortedPresets = it.toMutableList()
                // Sorts ascending by position, so positions 3, 1 and 2 come out as 1, 2 and 3.
                sortedPresets.sortWith { p1, p2 -> p1.position - p2.position }
                observablePresets.postValue(sortedPresets)
            })
        }

        // The alarm list must already hold a value, since getAlarm dereferences it with !!; when
        // no alarm matches, the fields get defaults.
        val alarm = getAlarm(alarmToReplace)
        if (alarm != null) {
            _hour.value = alarm.time[Calendar.HOUR_OF_DAY]
            _minute.value = alarm.time[Calendar.MINUTE]
            // Copies the set, so toggling days in enableDay does not change the stored alarm's own
            // repeat set.
            _activeDays.value = EnumSet.copyOf(alarm.repeat.activeDays)
            _source.value = alarm.source
            _volume.value = alarm.volume.toInt()
            _name.value = alarm.name
        } else {
            _hour.value = Calendar.getInstance()[Calendar.HOUR_OF_DAY]
            _minute.value = Calendar.getInstance()[Calendar.MINUTE]
            _activeDays.value = Days.AllWeek()
            _source.value = null
            _volume.value = 25
            _name.value = null
        }
    }

    val isReplacing: Boolean
        get() = alarmToReplace != null

    /**
     * postValue applies on the main thread later, so reading .value right after this call can
     * still return the previous time.
     */
    fun setTime(hour: Int, minute: Int) {
        _hour.postValue(hour)
        _minute.postValue(minute)
    }

    fun setSource(source: Preset) {
        _source.postValue(source)
    }

    fun setName(name: String) {
        _name.postValue(name)
    }

    /**
     * Changes the set held by _activeDays in place and posts that same instance; init seeds the
     * set in both branches, so the !! finds a value.
     */
    fun enableDay(enable: Boolean, day: Days) {
        val enabledDays = _activeDays.value!!
        if (enable) {
            enabledDays.add(day)
        } else {
            enabledDays.remove(day)
        }
        _activeDays.postValue(enabledDays)
    }


    fun setVolume(level: Int) {
        _volume.postValue(level)
    }

    /**
     * Builds today's date at the chosen local hour and minute in the default time zone, then reads
     * that instant in UTC; for example, 07:30 in a zone at UTC+2 is sent as hour 5, minute 30.
     */
    fun create() {
        val calendar = GregorianCalendar.getInstance()
        calendar[Calendar.HOUR_OF_DAY] = _hour.value!!
        calendar[Calendar.MINUTE] = _minute.value!!
        val date = calendar.time
        // Alarm times are passed on in UTC
        val gmtCalendar = GregorianCalendar.getInstance(TimeZone.getTimeZone("UTC"))
        gmtCalendar.time = date

        val hour = gmtCalendar[Calendar.HOUR_OF_DAY]
        val minutes = gmtCalendar[Calendar.MINUTE]

        // A non-null id means the editor was opened on an existing alarm, so that alarm is
        // replaced rather than a new one added.
        val id = alarmToReplace
        if (id == null) {
            alarmsUsesCases.createAlarm(hour,
                minutes,
                _activeDays.value,
                _source.value,
                _volume.value!!,
                _name.value)
        } else {
            alarmsUsesCases.replaceAlarm(id,
                hour,
                minutes,
                _activeDays.value,
                _source.value,
                _volume.value!!,
                _name.value)
        }
    }

    fun delete() {
        val id = alarmToReplace
        if (id != null) {
            alarmsUsesCases.deleteAlarm(id)
            // Clearing the id makes isReplacing false, so a later create() adds a new alarm.
            alarmToReplace = null
        }
    }

    /**
     * Scans the list in order and returns the first alarm whose id equals alarmId, or null if none
     * does.
     */
    private fun getAlarm(alarmId: AlarmId?): Alarm? {
        for (alarm in observableAlarms.value!!) {
            if (alarm.id == alarmId) {
                return alarm
            }
        }
        return null
    }

    class Factory @JvmOverloads constructor(private val productId: ProductId,
                  private val alarmToReplace: AlarmId? = null,
    ) : ViewModelProvider.NewInstanceFactory() {

        @Suppress("unchecked_cast")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return AlarmDesignerViewModel(productId, alarmToReplace) as T
        }
    }
}
