/*
 * Holds the editable settings of one alarm on a product (time, active days, preset source, volume
 * and name) for a screen that either creates a new alarm or replaces an existing one. When an
 * alarm id is given, init reads that alarm from the alarms use cases and copies its fields into
 * this state. LiveData mirrors let the UI observe the days, source, volume and name. create()
 * converts the local time to UTC and sends a replace or create request. delete() removes the
 * loaded alarm, and Factory supplies the constructor arguments.
 */
package com.ralbenor.alarms.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.ViewModelProvider

import com.prirador.domain.entities.alarms.AlarmRepeat
import com.prirador.domain.entities.ids.AlarmId
import com.prirador.domain.entities.ids.PresetId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.Preset
import com.prirador.domain.usecases.AlarmsUseCases
import com.prirador.domain.usecases.PresetsUseCases

import java.util.Calendar
import java.util.EnumSet
import java.util.GregorianCalendar
import java.util.TimeZone

import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import timber.log.Timber

/**
 * [AlarmDesignerViewModel] is used when creating a new alarm and when editing an existing one.
 * To edit an existing alarm of the device, [alarmToReplace] is not null.
 * The id will be used to get the current alarm information.
 */
class AlarmDesignerViewModel(
    private val productId: ProductId,
    private var alarmToReplace: AlarmId?
) : ViewModel(), KoinComponent {

    private val alarmsUsesCases: AlarmsUseCases by inject()
    private val presetsUseCases: PresetsUseCases by inject()

    var hour: Int = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        private set
    var minute: Int = Calendar.getInstance().get(Calendar.MINUTE)
        private set
    /**
     * Starts as every day of the week. enableDay edits this set in place, so no new set is
     * assigned.
     */
    var activeDays: EnumSet<AlarmRepeat.Days> = AlarmRepeat.Days.AllWeek()
        private set
    fun observeActiveDays(): LiveData<EnumSet<AlarmRepeat.Days>> = _observeActiveDays
    private val _observeActiveDays = MutableLiveData(activeDays)
    var source: PresetId? = null
        private set
    fun observeSource(): LiveData<Preset> = _observeSource
    private val _observeSource = MutableLiveData<Preset>()
    private var volume: Int = 25
    fun observeVolume(): LiveData<Int> = _observeVolume
    private val _observeVolume = MutableLiveData(volume)
    /**
     * Presets come from the use-case flow, are sorted by position on each emission, and are
     * exposed as LiveData.
     */
    val presets: LiveData<List<Preset>> = presetsUseCases.getPresets(productId)
        .map { list -> list.sortedBy { it.position } }
        .asLiveData()
    var name: String = ""
        private set
    fun observeName(): LiveData<String> = _observeName
    private val _observeName = MutableLiveData(name)
    val isReplacing: Boolean
        get() = alarmToReplace != null

    init {
        // The alarm is looked up only when an id was given. Inside apply, bare names refer to the
        // alarm's own properties, so the view-model fields need the this@ qualifier.
        val alarm = alarmToReplace?.let { alarmsUsesCases.get(productId, it) }
        alarm?.apply {
            hour = time.get(Calendar.HOUR_OF_DAY)
            minute = time.get(Calendar.MINUTE)
            activeDays = repeat.activeDays
            this@AlarmDesignerViewModel.source = source
            this@AlarmDesignerViewModel.volume = volume.toInt()
            this@AlarmDesignerViewModel.name = name
        }
        // The mirrors are refreshed after loading so that observers see the stored alarm's values
        // rather than the defaults.
        _observeName.value = name
        _observeVolume.value = volume
        _observeActiveDays.value = activeDays
        // The preset is fetched in viewModelScope, so _observeSource stays empty until that call
        // returns.
        source?.let { presetId ->
            viewModelScope.launch {
                _observeSource.value = presetsUseCases.getPreset(productId, presetId)
            }
        }
    }

    /**
     * No LiveData is updated here; create() reads these values later.
     */
    fun setTime(hour: Int, minute: Int) {
        this.hour = hour
        this.minute = minute
    }

    fun setSource(source: PresetId) {
        this.source = source
        viewModelScope.launch {
            _observeSource.value = presetsUseCases.getPreset(productId, source)
        }
    }

    fun setName(name: String) {
        this.name = name
        // Uses postValue, unlike the other setters, so the update is delivered asynchronously and
        // this setter can be called off the main thread.
        _observeName.postValue(name)
    }

    fun enableDay(enable: Boolean, day: AlarmRepeat.Days) {
        with(activeDays) {
            if (enable) {
                add(day)
            } else {
                remove(day)
            }
        }
    }

    fun setVolume(level: Int) {
        volume = level
        _observeVolume.value = level
    }

    /**
     * The date is today with the chosen hour and minute, read back in UTC. For example, 07:30 at
     * UTC+2 becomes 05:30. 01:00 at UTC+2 becomes 23:00, which is on the previous day, but
     * activeDays is sent unchanged.
     */
    suspend fun create() {
        /** The chosen local hour and minute are converted to UTC before being sent. */
        val localTime = GregorianCalendar.getInstance()
        localTime.set(Calendar.HOUR_OF_DAY, hour)
        localTime.set(Calendar.MINUTE, minute)
        val date = localTime.time
        val alarmTime = GregorianCalendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
            time = date
        }

        // Without a source, nothing is sent and only an error is logged.
        source?.let { source ->
            val hour = alarmTime.get(Calendar.HOUR_OF_DAY)
            val minute = alarmTime.get(Calendar.MINUTE)
            // A set alarmToReplace turns this into a replace request; otherwise a new alarm is
            // created.
            alarmToReplace?.let {
                alarmsUsesCases.replaceAlarm(
                    productId,
                    it,
                    hour,
                    minute,
                    activeDays,
                    source,
                    volume,
                    name
                )
            } ?: run {
                alarmsUsesCases.createAlarm(
                    productId,
                    hour,
                    minute,
                    activeDays,
                    source,
                    volume,
                    name
                )
            }
        } ?: run {
            Timber.e("Trying to set an alarm when no source has been set.")
        }
    }

    /**
     * The id is cleared only after deleteAlarm returns. After that, isReplacing is false and a
     * later create() makes a new alarm instead.
     */
    fun delete() {
        alarmToReplace?.let { id ->
            viewModelScope.launch {
                alarmsUsesCases.deleteAlarm(productId, id)
                alarmToReplace = null
            }
        }
    }

    class Factory : ViewModelProvider.NewInstanceFactory {

        private val productId: ProductId
        private val alarmToReplace: AlarmId?

        constructor(productId: ProductId, alarmToReplace: AlarmId?) : super() {
            this.productId = productId
            this.alarmToReplace = alarmToReplace
        }

        /**
         * Used for a new alarm, so no existing id is passed.
         */
        constructor(productId: ProductId) : super() {
            this.productId = productId
            this.alarmToReplace = null
        }

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is ignored, and the result is always this view model cast to T.
            return AlarmDesignerViewModel(productId, alarmToReplace) as T
        }
    }
}
