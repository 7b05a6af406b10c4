package com.prirador.domain.entities.output
