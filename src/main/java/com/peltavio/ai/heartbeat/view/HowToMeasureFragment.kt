/*
 * Shows the measuring instructions before a heart-beat reading. The submit button tells the
 * activity's shared view model to start measuring and then removes this fragment. The back button
 * closes the whole activity instead.
 */
package com.peltavio.ai.heartbeat.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.peltavio.ai.base.BaseFragment
import com.peltavio.ai.databinding.FragmentHowToMeasureBinding
import com.peltavio.ai.heartbeat.viewmodel.HeartBeatViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseFragment::class)
class HowToMeasureFragment() :
    Hilt_HowToMeasureFragment<FragmentHowToMeasureBinding>() {

    /**
     * The view model is scoped to the activity, so the start signal reaches whatever else in that
     * activity observes it.
     */
    private val viewModel: HeartBeatViewModel by activityViewModels()

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentHowToMeasureBinding = FragmentHowToMeasureBinding.inflate(inflater, container, false)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listeners()
    }

    private fun listeners() {
        binding.btSubmit.setOnClickListener{
            // postValue delivers the flag asynchronously on the main thread. The fragment is
            // removed without waiting for it.
            viewModel.startHeartBeat.postValue(true)
            removeFragment()
        }
        binding.ivBack.setOnClickListener {
           requireActivity().finish()
        }
    }

    private fun removeFragment() {
        // Uses the activity's fragment manager, which assumes this fragment was added there rather
        // than as a child fragment.
        requireActivity().supportFragmentManager.beginTransaction().remove(this).commit()
    }


}
