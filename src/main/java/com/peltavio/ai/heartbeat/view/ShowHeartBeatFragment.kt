/*
 * Shows the finished heart-beat result from the fragment arguments, with mean and median read from
 * the activity's shared view model. Continue and back both finish the activity. "Measure again"
 * posts a flag to the view model and removes this fragment.
 */
package com.peltavio.ai.heartbeat.view

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.peltavio.ai.base.BaseFragment
import com.peltavio.ai.databinding.FragmentShowHeartBeatBinding
import com.peltavio.ai.heartbeat.viewmodel.HeartBeatViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseFragment::class)
class ShowHeartBeatFragment() : Hilt_ShowHeartBeatFragment<FragmentShowHeartBeatBinding>() {

    private val viewModel: HeartBeatViewModel by activityViewModels()
    /**
     * Stays empty unless a non-empty "url" argument arrives.
     */
    private var finalUrl:String = ""

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentShowHeartBeatBinding = FragmentShowHeartBeatBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view,savedInstanceState)
        // Missing arguments fall back to "--" for the beat and an empty url.
        val beat = arguments?.getString("finalBeat") ?: "--"
        val url = arguments?.getString("url") ?: ""
        Log.d("WebAppInterface", "onCreate: url in fragment - $url")

        // The beat is appended to the url as plain text, with no separator added. For example, url
        // "u=" and beat "72" give "u=72".
        if (url.isNotEmpty()){
            finalUrl = url+beat
        }
        binding.tvBeatsPerMinute.text = beat
        // The labels show whatever getMean and getMedian return at view creation; they are not
        // updated later.
        binding.tvMean.text = "Mean: "+viewModel.getMean()
        binding.tvMedian.text = "Median: "+viewModel.getMedian()
        listeners(beat)

    }

    private fun listeners(finalBeat: String) {
        binding.btContinue.setOnClickListener {
            // Continue only logs finalUrl before closing. Nothing else here reads that value.
            Log.d("WebAppInterface", "onCreate: url in callback - $finalUrl")

            // Finish the activity
            requireActivity().finish()
        }

        binding.ivBack.setOnClickListener {
            requireActivity().finish()
        }
        binding.llMeasureAgain.setOnClickListener{
            // Posts the retry flag for observers in the same activity, then detaches this result
            // screen.
            viewModel.measureAgain.postValue(true)
                removeFragment()
        }
    }

    private fun removeFragment() {
            requireActivity().supportFragmentManager.beginTransaction().remove(this).commit()
        }
}
