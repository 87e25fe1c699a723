package com.ixsafen.workflow.internal.ui

import androidx.fragment.app.Fragment

/** A workflow screen; WorkflowComponent injects it. */
class WorkflowFragment : Fragment()
