/*
 * Saves new trust records through JPA and runs object operations against the "trust_sorage" Cloud
 * Storage bucket. setNewTrust copies request fields onto a TrustEO, links the client by id and
 * saves it. The four storage methods share no client: each authenticates with a classpath key,
 * builds a Storage service for the configured host, then creates, deletes or lists objects,
 * logging any IOException before rethrowing it unchecked. deleteFile removes temp/testxy.json, the
 * same object that saveFile writes.
 */
package com.veltanix.service;

import com.google.api.gax.paging.Page;
import com.google.auth.Credentials;
import com.google.auth.oauth2.GoogleCredentials;
import com.google.cloud.storage.Blob;
import com.google.cloud.storage.BlobId;
import com.google.cloud.storage.BlobInfo;
import com.google.cloud.storage.Bucket;
import com.google.cloud.storage.Storage;
import com.google.cloud.storage.StorageOptions;
import com.veltanix.commons.Response;
import com.veltanix.controller.beans.TrustRequest;
import com.veltanix.eo.TrustEO;
import com.veltanix.eo.repository.TrustClientRepository;
import com.veltanix.eo.repository.TrustRepository;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.ResourceLoader;
import org.springframework.stereotype.Service;

@Service
public class TrustService {

	private final Log log = LogFactory.getLog(getClass());
	@Autowired
	private TrustClientRepository trustClientRepository;
	@Autowired
	private TrustRepository trustRepository;

    @Autowired
    ResourceLoader resourceLoader;

    /**
     * Every Storage client built below is pointed at this host instead of the library default
     * endpoint.
     */
    @Value("${storage.host}")
    private String storageHost;

	/**
	 * The Response is returned as constructed, with nothing set on it here, whatever the save
	 * does.
	 */
	public Response setNewTrust(TrustRequest trustRequest){
		Response response = new Response();



		TrustEO trustEO = new TrustEO();
		trustEO.setTrustNumber(trustRequest.getTrustNumber());
		trustEO.setTrustName(trustRequest.getName());
		// getOne yields a lazy reference by id without loading the client, so an unknown client id
		// is not detected at this line.
		trustEO.setTrustClientEO(trustClientRepository.getOne(trustRequest.getTrustClient()));
		trustRepository.save(trustEO);

		return response;
	}

    public void testFolder() {
        try {
            // Each method builds its own Storage client from the classpath key. A missing resource
            // raises IOException, which is logged and rethrown.
            Credentials credentials = GoogleCredentials
                    .fromStream(resourceLoader.getResource("classpath:Fiduciario-QA-0ffb01ae6eef.json").getInputStream());
            Storage storage = StorageOptions.newBuilder().setHost(storageHost).setCredentials(credentials).build().getService();
            // an empty object serves as a folder placeholder
            byte[] content = new byte[0];
            BlobId blobId = BlobId.of("trust_sorage", "testfolder");
            BlobInfo blobInfo = BlobInfo.newBuilder(blobId).build();
            // Without preconditions, create replaces any object already stored under this name.
            storage.create(blobInfo,content);
        } catch (IOException e) {
            // The exception is passed as both message and throwable, so the stack trace is logged.
            log.error(e,e);
            throw new UncheckedIOException(e);
        }
    }


    public void deleteFile() {
        try {
            Credentials credentials = GoogleCredentials
                    .fromStream(resourceLoader.getResource("classpath:Fiduciario-QA-0ffb01ae6eef.json").getInputStream());
            Storage storage = StorageOptions.newBuilder().setHost(storageHost).setCredentials(credentials).build().getService();

            // The boolean result is ignored, so a missing object ends the call quietly instead of
            // raising.
            storage.delete("trust_sorage","temp/testxy.json");


        } catch (IOException e) {
            log.error(e,e);
            throw new UncheckedIOException(e);
        }
    }

    public void saveFile() {
        try {
            Credentials credentials = GoogleCredentials
                    .fromStream(resourceLoader.getResource("classpath:Fiduciario-QA-0ffb01ae6eef.json").getInputStream());
            Storage storage = StorageOptions.newBuilder().setHost(storageHost).setCredentials(credentials).build().getService();

            byte[] content;
            // The credentials stream was consumed by fromStream, so the same resource is opened
            // again here to supply the upload bytes; try-with-resources closes it.
            try (InputStream inputStream = resourceLoader.getResource("classpath:Fiduciario-QA-0ffb01ae6eef.json").getInputStream()) {
                content = inputStream.readAllBytes();
            }
            BlobId blobId = BlobId.of("trust_sorage", "temp/testxy.json");
            BlobInfo blobInfo = BlobInfo.newBuilder(blobId).setContentType("text/json").build();
            Blob blob = storage.create(blobInfo,content);
            log.info("---> "+blob.getName());
        } catch (IOException e) {
            log.error(e,e);
            throw new UncheckedIOException(e);
        }
    }

    public void testStorage(){
        log.info("test storage");
        try {
            Credentials credentials = GoogleCredentials
                    .fromStream(resourceLoader.getResource("classpath:Fiduciario-QA-0ffb01ae6eef.json").getInputStream());
            Storage storage = StorageOptions.newBuilder().setHost(storageHost).setCredentials(credentials).build().getService();
            // For a bucket that does not exist, get returns null and the next line throws
            // NullPointerException, which the IOException catch does not handle.
            Bucket bucket = storage.get("trust_sorage");
            log.info(bucket.getName());

            Page<Blob> blobs = bucket.list();

            // iterateAll fetches further result pages as it goes, so every object in the bucket is
            // printed, not only the first page.
            for (Blob blob : blobs.iterateAll()) {
                System.out.println(blob.getName()+" "+blob.isDirectory());
            }
        } catch (IOException e) {
            log.error(e,e);
            throw new UncheckedIOException(e);
        }
    }

}
