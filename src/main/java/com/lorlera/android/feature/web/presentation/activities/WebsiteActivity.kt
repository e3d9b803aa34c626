/*
 * Hosts the website navigation graph in a single activity. onCreate inflates the binding and sets
 * it as the content view, then wires the NavHostFragment declared in that layout.
 */
package com.lorlera.android.feature.web.presentation.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import website.R
import websitebinding.ActivityWebsiteBinding

class WebsiteActivity : AppCompatActivity() {

    lateinit var viewBinding: ActivityWebsiteBinding
        private set

    fun setupNavHost(binding: ActivityWebsiteBinding) {
        // The cast throws if the container with this id is missing or is not a NavHostFragment.
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController = navHostFragment.findNavController()
        // The activity's intent extras become the arguments of the graph's start destination.
        navController.setGraph(R.navigation.website_graph, intent.extras)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityWebsiteBinding.inflate(layoutInflater)
        viewBinding = binding
        // This must run before setupNavHost, because the nav host fragment only exists once this
        // layout is set.
        setContentView(binding.root)
        setupNavHost(binding)
    }
}
