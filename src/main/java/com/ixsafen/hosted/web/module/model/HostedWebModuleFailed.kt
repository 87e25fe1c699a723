package com.ixsafen.hosted.web.module.model

/** The hosted web module reported a failure. */
open class HostedWebModuleFailed
