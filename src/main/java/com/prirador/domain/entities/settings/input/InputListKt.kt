package com.prirador.domain.entities.settings.input
