/*
 * Base for simple flow steps that always use TitleSubtitleHeaderSection as the header and, after
 * the parent setup, copy data.subtitle into it.
 */
package io.mimi.sdk.testflow.steps

import android.app.Activity

import io.mimi.sdk.ux.flow.SimpleStep
import io.mimi.sdk.ux.flow.view.Section

import kotlin.reflect.KClass

internal abstract class BaseSimpleStep(
    private val data: BaseSimpleStepData
) : SimpleStep(data.data) {

    override val headerSectionCls: KClass<out Section> = TitleSubtitleHeaderSection::class

    override fun onCreate(
        activity: Activity,
        header: Section?,
        content: Section?,
        footer: Section?
    ) {
        super.onCreate(activity, header, content, footer)

        (header as? TitleSubtitleHeaderSection)?.subtitle = data.subtitle
    }

    /**
     * Back navigation follows the up button's visibility and defaults to allowed when there is no
     * toolbar data.
     */
    override fun canGoBack(): Boolean = toolbarData?.isUpButtonVisible ?: true
}
